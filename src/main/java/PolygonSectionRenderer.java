/**
 * Handles drawing the 3D triangular polygon sections.
 *
 * Each section has a handful of vertices (stored as a packed array) and a set
 * of triangular faces.  For each agent the vertices are projected from world
 * space into screen space, the visible faces are handed to GameCanvas, and
 * the screen-space extents are reported back to the agent.
 *
 * The projection buffers live in static arrays shared by all instances.
 */
public class PolygonSectionRenderer {

    // If the section is too far from the camera it is skipped right away.
    static int maxSpan = 140;

    // The section list for up to two sections, plus where each one's vertex
    // block and face list start.
    int[][][] sections = new int[2][][];
    int[] vertexCounts = new int[2];
    int[] vertexOffsets = new int[2];
    int[] polygonCounts = new int[2];
    int[] polygonOffsets = new int[2];

    // The projected screen coordinates for the current section's vertices.
    // Sized for the largest section we have, and topped up as needed.
    static int[] screenX;
    static int[] screenY;
    // The projected depth for each vertex.
    static int[] depths;
    static long[][] vertices;

    static int capacity = 0;

    void loadSection(int[][] section, int slot) {
        int index = 0;
        // First entry of each section is the vertex count.
        vertexCounts[slot] = section[index][0];
        // The buffers only ever grow, and a regrowth replaces them for every instance, with all
        // entries set back to -1.
        if (vertexCounts[slot] > capacity) {
            capacity = vertexCounts[slot];
            screenX = new int[capacity];
            screenY = new int[capacity];
            depths = new int[capacity];
            vertices = new long[capacity][3];
            // Out-of-range vertices are treated as "not projected", so we
            // start them off at -1.
            for (int i = 0; i < capacity; i++) {
                screenX[i] = -1;
                screenY[i] = -1;
                depths[i] = -1;
                vertices[i][0] = -1;
                vertices[i][1] = -1;
                vertices[i][2] = -1;
            }
        }
        index = index + 1;
        vertexOffsets[slot] = index;
        index = index + vertexCounts[slot];
        sections[slot] = section;
        // Section layout: row 0 holds the vertex count, the vertex rows follow, then one row with
        // the face count, then the face rows. With 4 vertices the vertices start at row 1, the
        // count row is row 5 and the faces start at row 6.
        polygonCounts[slot] = section[index][0];
        index = index + 1;
        polygonOffsets[slot] = index;
    }

    void renderSection(EnemyAgent agent) {
        int sectionIndex = 0; // only reported in the error message
        // The extents start inverted so that the first visible corner sets all four; if no face is
        // visible, hitLeft stays greater than hitRight.
        agent.hitLeft = 100000;
        agent.hitRight = 0;
        agent.hitTopY = 100000;
        agent.hitBottomY = 0;
        agent.lastScreenX = -1;
        int slot = 0; // the one section we're processing this time around
        try {
            int pendingIndex = -1;
            // The shift by 10 takes place before the absolute value. Sections whose summed
            // distance on both axes exceeds maxSpan * 3, which is 420 after the shift, are not
            // drawn.
            int absDx = (agent.worldX - TileRenderer.cameraX) >> 10;
            int absDy = (agent.worldY - TileRenderer.cameraY) >> 10;
            if (absDx < 0) {
                absDx = -absDx;
            }
            if (absDy < 0) {
                absDy = -absDy;
            }
            if (absDx + absDy > maxSpan * 3) {
                return; // way too far away, skip it
            }

            // Some viewing parameters used by the projection below.
            long focal = TileRenderer.distanceScale * GameCanvas.cos(448);
            long sideA = TileRenderer.distanceScale * GameCanvas.sin(448) >> 10;
            long sideB = TileRenderer.distanceScale * GameCanvas.sin(64) >> 10;

            // ------------------------------------------------------------
            // STEP 1: the agent's own position, projected into screen space.
            // ------------------------------------------------------------
            vertices[0][0] = 0;
            vertices[0][1] = 0;
            vertices[0][2] = 0;
            vertices[0][0] = agent.worldX - TileRenderer.cameraX;
            vertices[0][1] = agent.worldY - TileRenderer.cameraY;
            vertices[0][2] = agent.worldZ - TileRenderer.cameraZ;
            long rx = vertices[0][0] * GameCanvas.cos(TileRenderer.cameraAngle)
                    - vertices[0][1] * GameCanvas.sin(TileRenderer.cameraAngle);
            long ry = vertices[0][0] * GameCanvas.sin(TileRenderer.cameraAngle)
                    + vertices[0][1] * GameCanvas.cos(TileRenderer.cameraAngle);
            vertices[0][0] = rx >> 10;
            vertices[0][1] = ry >> 10;
            screenY[0] = -1;
            // Only points in front of the camera (y > 0) are projected, which also keeps the
            // divisor nonzero.
            if (vertices[0][1] > 0) {
                // A zero projDepth makes the divisions below throw ArithmeticException, and the
                // catch then ends rendering for this agent.
                int projDepth = (int) ((focal >> 10) / vertices[0][1]);
                int unitScale = (int)
                        ((sideA / projDepth - sideB / projDepth)
                        / TileRenderer.viewWidth);
                if (unitScale > 0) {
                    screenX[0] = TileRenderer.viewWidth / 2
                            - (int) (vertices[0][0] / unitScale);
                    screenY[0] = projDepth + TileRenderer.horizon
                            - (int) (vertices[0][2] / unitScale);
                    // remember where the agent landed on screen
                    agent.lastScreenX = screenX[0];
                    agent.screenY = screenY[0];
                }
            }

            // ------------------------------------------------------------
            // STEP 2: every vertex of the section, transformed into screen
            // space.  For each vertex we apply the agent's own orientation
            // (pitch/yaw/roll), then add the agent's position relative to
            // the camera, then rotate the whole thing around the camera's
            // view direction.
            // ------------------------------------------------------------
            for (int v = 0; v < vertexCounts[slot]; v++) {
                long x1 = sections[slot][vertexOffsets[slot] + v][0] * GameCanvas.cos(agent.facing)
                        - sections[slot][vertexOffsets[slot] + v][1] * GameCanvas.sin(agent.facing) >> 10;
                long y1 = sections[slot][vertexOffsets[slot] + v][0] * GameCanvas.sin(agent.facing)
                        + sections[slot][vertexOffsets[slot] + v][1] * GameCanvas.cos(agent.facing) >> 10;
                long z1 = sections[slot][vertexOffsets[slot] + v][2];
                vertices[v][0] = x1;
                vertices[v][1] = y1;
                vertices[v][2] = z1;

                long x2 = vertices[v][0];
                long y2 = (vertices[v][1] * GameCanvas.cos(agent.spinAngle)
                        - vertices[v][2] * GameCanvas.sin(agent.spinAngle)) >> 10;
                long z2 = (vertices[v][1] * GameCanvas.sin(agent.spinAngle)
                        + vertices[v][2] * GameCanvas.cos(agent.spinAngle)) >> 10;
                vertices[v][0] = x2;
                vertices[v][1] = y2;
                vertices[v][2] = z2;

                long x3 = (vertices[v][0] * GameCanvas.cos(agent.roll)
                        - vertices[v][2] * GameCanvas.sin(agent.roll)) >> 10;
                long y3 = vertices[v][1];
                long z3 = (vertices[v][0] * GameCanvas.sin(agent.roll)
                        + vertices[v][2] * GameCanvas.cos(agent.roll)) >> 10;
                vertices[v][0] = x3;
                vertices[v][1] = y3;
                vertices[v][2] = z3;

                vertices[v][0] += agent.worldX - TileRenderer.cameraX;
                vertices[v][1] += agent.worldY - TileRenderer.cameraY;
                vertices[v][2] += agent.worldZ - TileRenderer.cameraZ;

                long camX = vertices[v][0] * GameCanvas.cos(TileRenderer.cameraAngle)
                        - vertices[v][1] * GameCanvas.sin(TileRenderer.cameraAngle);
                long camY = vertices[v][0] * GameCanvas.sin(TileRenderer.cameraAngle)
                        + vertices[v][1] * GameCanvas.cos(TileRenderer.cameraAngle);
                vertices[v][0] = camX >> 10;
                vertices[v][1] = camY >> 10;

                // The buffers are static and shared, so every vertex is reset to -1 each pass;
                // otherwise a vertex left unprojected would keep the screen position from an
                // earlier agent.
                screenY[v] = -1;
                if (vertices[v][1] > 0) {
                    int projDepth = (int) ((focal >> 10) / vertices[v][1]);
                    int unitScale = (int)
                            ((sideA / projDepth - sideB / projDepth)
                            / TileRenderer.viewWidth);
                    if (unitScale > 0) {
                        screenX[v] = TileRenderer.viewWidth / 2
                                - (int) (vertices[v][0] / unitScale);
                        screenY[v] = projDepth + TileRenderer.horizon
                                - (int) (vertices[v][2] / unitScale);
                        // Depth is kept only for projected vertices; step 3 reads it only when all
                        // three corners are projected in this pass.
                        depths[v] = projDepth + TileRenderer.horizon;
                    }
                }
            }

            // ------------------------------------------------------------
            // STEP 3: walk the section's face list and emit the faces that
            // survive the basic culling tests (within view, facing the
            // right way, etc).
            // ------------------------------------------------------------
            for (int p = 0; p < polygonCounts[slot]; p++) {
                int visible;
                if (absDx <= 512 && absDy <= 512) {
                    visible = 1;
                } else {
                    visible = 0;
                }
                for (int corner = 0; corner < 3; corner++) {
                    // Columns 1 to 3 hold vertex indices into the shared buffers; an index at or
                    // past this section's vertex count reads leftover data or throws.
                    if (screenY[sections[slot][polygonOffsets[slot] + p][1 + corner]] == -1) {
                        visible = 0;
                    }
                }
                // back-face culling: only draw faces that point towards us
                if (visible != 0
                        && (screenX[sections[slot][polygonOffsets[slot] + p][2]]
                        - screenX[sections[slot][polygonOffsets[slot] + p][1]])
                        * (screenY[sections[slot][polygonOffsets[slot] + p][3]]
                        - screenY[sections[slot][polygonOffsets[slot] + p][1]])
                        - (screenY[sections[slot][polygonOffsets[slot] + p][2]]
                        - screenY[sections[slot][polygonOffsets[slot] + p][1]])
                        * (screenX[sections[slot][polygonOffsets[slot] + p][3]]
                        - screenX[sections[slot][polygonOffsets[slot] + p][1]]) < 0) {
                    visible = 0;
                }
                if (visible != 0) {
                    GameCanvas.triVisible[GameCanvas.spriteIndex] = true;
                    // Column 0 is the texture number. A value whose top eight bits are all set,
                    // such as -1, selects flat colour, and so does hitFlash; otherwise the texture
                    // is read at Frames.FRAME_COUNT plus that number.
                    if ((sections[slot][polygonOffsets[slot] + p][0] & ~16777215) != -16777216
                            && !agent.hitFlash) {
                        GameCanvas.triTextures[GameCanvas.spriteIndex] = Game.textures[Frames.FRAME_COUNT + sections[slot][polygonOffsets[slot] + p][0]];
                    } else {
                        GameCanvas.triTextures[GameCanvas.spriteIndex] = null;
                    }
                    // Keep track of the screen extents of the visible faces.
                    for (int k = 1; k < 4; k++) {
                        if (screenX[sections[slot][polygonOffsets[slot] + p][k]] > agent.hitRight) {
                            agent.hitRight = screenX[sections[slot][polygonOffsets[slot] + p][k]];
                        }
                        if (screenX[sections[slot][polygonOffsets[slot] + p][k]] < agent.hitLeft) {
                            agent.hitLeft = screenX[sections[slot][polygonOffsets[slot] + p][k]];
                        }
                        if (screenY[sections[slot][polygonOffsets[slot] + p][k]] > agent.hitBottomY) {
                            agent.hitBottomY = screenY[sections[slot][polygonOffsets[slot] + p][k]];
                        }
                        if (screenY[sections[slot][polygonOffsets[slot] + p][k]] < agent.hitTopY) {
                            agent.hitTopY = screenY[sections[slot][polygonOffsets[slot] + p][k]];
                        }
                    }

                    // Push the face into GameCanvas's triangle buffers.
                    GameCanvas.triX0[GameCanvas.spriteIndex] = screenX[sections[slot][polygonOffsets[slot] + p][1]];
                    GameCanvas.triY0[GameCanvas.spriteIndex] = screenY[sections[slot][polygonOffsets[slot] + p][1]];
                    GameCanvas.triX1[GameCanvas.spriteIndex] = screenX[sections[slot][polygonOffsets[slot] + p][2]];
                    GameCanvas.triY1[GameCanvas.spriteIndex] = screenY[sections[slot][polygonOffsets[slot] + p][2]];
                    GameCanvas.triX2[GameCanvas.spriteIndex] = screenX[sections[slot][polygonOffsets[slot] + p][3]];
                    GameCanvas.triY2[GameCanvas.spriteIndex] = screenY[sections[slot][polygonOffsets[slot] + p][3]];
                    // Columns 4 to 9 hold the texture coordinates and column 10 holds the colour,
                    // so each face row needs at least 11 entries. The last four coordinates are
                    // cut to 16 bits.
                    GameCanvas.triU0[GameCanvas.spriteIndex] = sections[slot][polygonOffsets[slot] + p][4];
                    GameCanvas.triV0[GameCanvas.spriteIndex] = sections[slot][polygonOffsets[slot] + p][5];
                    GameCanvas.triU1[GameCanvas.spriteIndex] = (short) sections[slot][polygonOffsets[slot] + p][6];
                    GameCanvas.triV1[GameCanvas.spriteIndex] = (short) sections[slot][polygonOffsets[slot] + p][7];
                    GameCanvas.triU2[GameCanvas.spriteIndex] = (short) sections[slot][polygonOffsets[slot] + p][8];
                    GameCanvas.triV2[GameCanvas.spriteIndex] = (short) sections[slot][polygonOffsets[slot] + p][9];
                    GameCanvas.triColour[GameCanvas.spriteIndex] = sections[slot][polygonOffsets[slot] + p][10];
                    // Average the three corner depths.
                    int avgDepth = (depths[sections[slot][polygonOffsets[slot] + p][1]]
                            + depths[sections[slot][polygonOffsets[slot] + p][2]]
                            + depths[sections[slot][polygonOffsets[slot] + p][3]])
                            / 3;
                    GameCanvas.triDepth[GameCanvas.spriteIndex] = avgDepth;
                    if (agent.moveFlag) {
                        GameCanvas.triDepth[GameCanvas.spriteIndex] += agent.posYStep;
                    }
                    // The textured path is used only while MenuScreen.enabled; otherwise the face
                    // is filled with triColour.
                    if (GameCanvas.triTextures[GameCanvas.spriteIndex] != null
                            && MenuScreen.enabled) {
                        GameCanvas.triTextures[GameCanvas.spriteIndex].drawTriangle(GameCanvas.spriteIndex);
                    } else {
                        GameCanvas.drawTriangle(GameCanvas.spriteIndex, GameCanvas.triColour[GameCanvas.spriteIndex]);
                    }
                }
            }
        } catch (Exception ex) {
            System.out.println("error in process section "
                    + sectionIndex + " of " + ex + " index="
                    + GameCanvas.spriteIndex);
        }
    }
}
